function loadBooks() {
    var xhr = new XMLHttpRequest();
    xhr.open("GET", "/?action=getBooksList");
    xhr.onload = function () {
        var books = xhr.responseText ? JSON.parse(xhr.responseText) : [];
        var table = document.getElementById("books");
        table.innerHTML = "";
        for (var i = 0; i < books.length; i++) {
            var row = table.insertRow();
            row.insertCell().textContent = books[i].name;
            row.insertCell().textContent = Math.round(books[i].size / 1024) + " KB";
            var link = document.createElement("a");
            link.href = "#";
            link.textContent = "删除";
            link.onclick = deleteBook.bind(null, books[i].name);
            row.insertCell().appendChild(link);
        }
    };
    xhr.send();
}

// The server reads the parts in this order: Filename, Filedata (the file), Upload.
function upload() {
    var file = document.getElementById("file").files[0];
    if (!file) {
        return;
    }
    var form = new FormData();
    form.append("Filename", file.name);
    form.append("Filedata", file, file.name);
    form.append("Upload", "Submit Query");
    var status = document.getElementById("status");
    status.textContent = "上传中…";
    var xhr = new XMLHttpRequest();
    xhr.open("POST", "/?action=addBook");
    xhr.onload = function () {
        status.textContent = xhr.status == 200 ? "上传成功" : "上传失败";
        loadBooks();
    };
    xhr.onerror = function () {
        status.textContent = "上传失败";
    };
    xhr.send(form);
}

function deleteBook(name) {
    var xhr = new XMLHttpRequest();
    xhr.open("GET", "/?doAction=DeleteBook&name=" + encodeURIComponent(name));
    xhr.onload = loadBooks;
    xhr.send();
    return false;
}
